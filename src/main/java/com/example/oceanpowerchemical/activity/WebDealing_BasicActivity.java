package com.example.oceanpowerchemical.activity;

/**
 * Service agreement page: a WebDealingActivity.
 */
public class WebDealing_BasicActivity extends WebDealingActivity {
}
