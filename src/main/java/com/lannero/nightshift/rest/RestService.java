package com.lannero.nightshift.rest;

import c.b.f;
import c.b.s;
import c.b_2;

import com.lannero.nightshift.d.RemoteConfig;

public interface RestService {
    /**
     * The request path is entirely the caller-supplied url placeholder.
     */
    @f(a = "{url}")
    b_2<RemoteConfig> getConfig(@s(a = "url", b = true) String url);
}
