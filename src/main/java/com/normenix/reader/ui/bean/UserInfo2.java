package com.normenix.reader.ui.bean;

public class UserInfo2 {
}
