/*
 * Serializable reply with a string code and message and an array data, null until set.
 */
package com.renvivex.manage.bean;

import java.io.Serializable;

public class MessageListEntity implements Serializable {
    public String code;
    public String message;
    public Message[] data = null;
}
