// Stand-in for WriteLog of Baidu's location demo app, which writes the location log to a file.
// The stand-in keeps no log file, so init has nothing to set up.
package com.baidu.location.service;

public class WriteLog {

    private static final WriteLog instance = new WriteLog();

    private WriteLog() {
    }

    public static WriteLog getInstance() {
        return instance;
    }

    public void init() {
    }
}
