package com.sytarex.android.dsm;

import java.io.ByteArrayOutputStream;

/** An SMS as the phone's radio hands it over: a GSM SMS-DELIVER PDU with 7-bit text. */
final class Sms {
    private Sms() {
    }

    static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                        // no SMSC address
        pdu.write(0x04);                        // SMS-DELIVER
        pdu.write(from.length());
        pdu.write(0x81);                        // unknown numbering plan
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
        }
        pdu.write(0x00);                        // protocol
        pdu.write(0x08);                        // UCS-2 text
        for (int i = 0; i < 7; i++) {
            pdu.write(0x00);                    // time stamp
        }
        byte[] body = text.getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }
}
