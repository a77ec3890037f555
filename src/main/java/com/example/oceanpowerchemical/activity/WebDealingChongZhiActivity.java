package com.example.oceanpowerchemical.activity;

/**
 * Recharge page: shows the server's page only and returns no result.
 */
public class WebDealingChongZhiActivity extends WebDealingActivity {
    @Override
    protected void setCloseResult() {
    }
}
