// Stand-in for an obfuscated ironSource internal: the listener that receives b_2.a's answer.
package com.ironsource.sdk.service;

public interface d_2 {
    void a(String info);
}
