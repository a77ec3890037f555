// Stand-in for the Aliyun player's TBMPlayer: the client random value and its request form,
// with no cipher (the request form is the value itself).
package com.alivc.player;

import java.util.UUID;

public class TBMPlayer {

    public static String getClientRand() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getEncryptRand(String clientRand) {
        return clientRand;
    }
}
