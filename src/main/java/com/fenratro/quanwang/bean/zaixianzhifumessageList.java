package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A goods item of an online payment (zaixianzhifuResponse "goodsInfo"); no field of it is
 * read yet.
 */
public class zaixianzhifumessageList implements Serializable{
}
