package com.normenix.reader.ui.speech.bean;

public class VoiceOption {
}
