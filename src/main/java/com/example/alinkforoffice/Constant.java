package com.example.alinkforoffice;

/**
 * 常量类
 */
public class Constant {

    //计数器
    public static int countNum = 0;
    //文件夹名称
    public static String save_directory = "AlinkFileSettings";

}
