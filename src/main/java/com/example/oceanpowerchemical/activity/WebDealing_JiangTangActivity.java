package com.example.oceanpowerchemical.activity;

/**
 * Lecture hall page: a WebDealingActivity.
 */
public class WebDealing_JiangTangActivity extends WebDealingActivity {
}
