package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A picture of a shared goods item; no field of it is read yet.
 */
public class xianzhigongxiangImgList implements Serializable{
}
