/*
 * Serves every image path from a generated picture rather than a stored image. The path's hash
 * picks one of eight colours, and solid() builds a 96x72 RGB PNG from a signature and IHDR, IDAT
 * and IEND chunks, so a path always gives the same picture.
 */
package com.ixvenor.xcfc.stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the backend's image store under IMG_HOST (/broker/img/...): every image path is
 * answered with a small solid-colour PNG, the colour chosen from the path so that different
 * images look different.
 */
final class PlaceholderPng {

    static final int WIDTH = 96;
    static final int HEIGHT = 72;

    private static final int[] COLOURS = {
            0x4A90D9, 0xE8734A, 0x5CB85C, 0xF0AD4E, 0x9B59B6, 0x1ABC9C, 0xD9534F, 0x607078
    };

    private PlaceholderPng() {
    }

    static byte[] forPath(String path) {
        int colour = COLOURS[Math.floorMod(path.hashCode(), COLOURS.length)];
        return solid(WIDTH, HEIGHT, colour);
    }

    /** A truecolour (RGB, 8 bits) PNG of one colour. */
    static byte[] solid(int width, int height, int rgb) {
        byte[] raw = new byte[height * (1 + width * 3)];
        int p = 0;
        for (int y = 0; y < height; y++) {
            raw[p++] = 0; // filter type: none
            for (int x = 0; x < width; x++) {
                raw[p++] = (byte) (rgb >> 16);
                raw[p++] = (byte) (rgb >> 8);
                raw[p++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            int n = deflater.deflate(buf);
            compressed.write(buf, 0, n);
        }
        deflater.end();

        ByteBuffer header = ByteBuffer.allocate(13);
        header.putInt(width).putInt(height);
        header.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", header.array());
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(typeBytes);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
