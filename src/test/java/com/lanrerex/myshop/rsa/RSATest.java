/*
 * Checks the RSA helper's round trips with a freshly generated key pair. A signature over a
 * request-style string verifies only for that exact text, and what the public key encrypts, the
 * private key decrypts.
 */
package com.lanrerex.myshop.rsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RSATest {

    @Test
    public void signVerifyAndEncryptRoundTrip() throws Exception {
        RSA.RSAKeyPair keys = RSA.generateKeyPair();
        String text = "s=App.order.directOrder&goods_id=12";

        String sign = RSA.sign(text, keys.getPrivateKey());
        assertTrue(RSA.verify(text, sign, keys.getPublicKey()));
        // Appending a parameter must make verification fail.
        assertFalse(RSA.verify(text + "&num=2", sign, keys.getPublicKey()));

        String secret = RSA.encrypt(text, keys.getPublicKey());
        assertEquals(text, RSA.decrypt(secret, keys.getPrivateKey()));
    }
}
