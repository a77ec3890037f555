package com.example.oceanpowerchemical.activity;

/**
 * Live and sign-in pages: a WebDealingActivity.
 */
public class WebDealingLiveActivity extends WebDealingActivity {
}
