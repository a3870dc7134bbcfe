package com.garbedor.activity;

import android.app.Activity;

/**
 * 消息列表（时光轴）
 */
public class MessageActivity extends Activity {
}
