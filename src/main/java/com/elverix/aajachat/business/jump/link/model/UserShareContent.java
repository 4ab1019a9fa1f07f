package com.elverix.aajachat.business.jump.link.model;

import app.util.TimestampUtils;

public class UserShareContent extends ShareContent {
    public String oid;

    public int getOid() {
        // Conversion of the oid string is left to TimestampUtils.parseInt, including for empty input.
        return TimestampUtils.parseInt(oid);
    }
}
