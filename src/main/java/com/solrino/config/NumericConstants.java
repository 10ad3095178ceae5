/*
 * Four public constants, three int and one long, each named after its value.
 */
package com.solrino.config;

/**
 * 数值常量
 */
public class NumericConstants {

    public static final int code73 = 73;
    public static final int code72 = 72;
    public static final long longCode1026 = 1026;
    public static final int code1065 = 1065;
}
