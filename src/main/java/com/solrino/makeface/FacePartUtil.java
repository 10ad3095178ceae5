package com.solrino.makeface;

import com.solrino.base.bean.data.DataSingleVirtualModel;

import java.util.ArrayList;

/**
 * The face parts of the virtual image. Holds the virtual models the server lists, which the app
 * hands in through its common service.
 */
public class FacePartUtil {

    public static ArrayList<DataSingleVirtualModel> virtualModels;
}
