package com.normenix.reader.ui.bean;

public class Comment {
}
