package com.garbedor.activity;

import android.app.Activity;

/**
 * 机组指标分析
 */
public class ZHJHZBFXActivity extends Activity {
}
