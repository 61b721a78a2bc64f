package com.lanvifen.entity;

import java.io.Serializable;

/**
 * 用于序列化对象使用
 */
public class BaseEntity implements Serializable {
}
