/*
 * Maps thirty-seven names to distinct int constants, numbered 0 through 36 without gaps, so code
 * can refer to each name by a fixed integer id.
 */
package com.chad.library;

public class BR {
    /**
     * _all takes 0; the other ids count up from 1 in declaration order, not alphabetical order.
     */
    public static final int _all = 0;
    public static final int indicator = 1;
    /**
     * Names differing only in case get separate ids: bsVo is 2 but bsvo is 20, and classvo is 10
     * but classVo is 28.
     */
    public static final int bsVo = 2;
    public static final int student = 3;
    public static final int classRece = 4;
    public static final int dtob = 5;
    public static final int content = 6;
    public static final int enabled = 7;
    public static final int inputContent = 8;
    public static final int editvo = 9;
    public static final int classvo = 10;
    public static final int feedback = 11;
    public static final int mvVO = 12;
    public static final int teacher = 13;
    public static final int verOB = 14;
    public static final int classObj = 15;
    public static final int ishow = 16;
    public static final int inviteObj = 17;
    public static final int trVo = 18;
    public static final int samplevo = 19;
    public static final int bsvo = 20;
    public static final int studentOv = 21;
    public static final int viewmodel = 22;
    public static final int tipsOB = 23;
    public static final int receiveObj = 24;
    public static final int click = 25;
    public static final int sample = 26;
    public static final int pair = 27;
    public static final int classVo = 28;
    public static final int node = 29;
    public static final int msgContent = 30;
    public static final int psdOB = 31;
    public static final int obj = 32;
    public static final int sptVO = 33;
    public static final int workTips = 34;
    public static final int time = 35;
    /**
     * word holds the highest id, 36.
     */
    public static final int word = 36;
}
