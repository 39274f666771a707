package com.ixvenor.xcfc.stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for the backend's encoding of sensitive values (phone, bank and ID numbers) in its
 * replies, used when the paramMap of /broker/sys/getCitys says is_encoding "1": the UTF-8 bytes of
 * the value XOR the bytes of interface_Secret_Key (repeated over the value), then Base64.
 */
public final class SensitiveCodec {

    private SensitiveCodec() {
    }

    public static String encode(String plain, String key) {
        if (plain == null || plain.isEmpty() || key == null || key.isEmpty()) {
            return plain;
        }
        byte[] value = plain.getBytes(StandardCharsets.UTF_8);
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[value.length];
        for (int i = 0; i < value.length; i++) {
            out[i] = (byte) (value[i] ^ keyBytes[i % keyBytes.length]);
        }
        return Base64.getEncoder().encodeToString(out);
    }
}
