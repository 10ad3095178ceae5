package me.nereo.multi_image_selector.bean;

/** An item of the picker's grid: an {@link Image} or a {@link LocalVideo}. */
public interface IMultiTypeSign {
}
