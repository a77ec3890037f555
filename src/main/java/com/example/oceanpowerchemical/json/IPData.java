/*
 * Declares an empty class, so an instance carries no data.
 */
package com.example.oceanpowerchemical.json;

public class IPData {
}
