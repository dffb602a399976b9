// Replacement server: generated images (plain PNG placeholders, the image captcha), the update APK and MD5.
package com.pelvetor.ayouvideo.server;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class Media {
	private Media() {
	}

	/** A solid placeholder whose colour follows the name, with a lighter band so the shape shows. */
	static byte[] placeholder(String name, int w, int h) {
		float hue = (name.hashCode() & 0xffff) / 65535f;
		BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		g.setColor(Color.getHSBColor(hue, 0.45f, 0.75f));
		g.fillRect(0, 0, w, h);
		g.setColor(Color.getHSBColor(hue, 0.25f, 0.92f));
		g.fillRect(0, h * 2 / 3, w, h / 6);
		g.dispose();
		return png(im);
	}

	static byte[] captcha(String text) {
		Random rnd = new Random(text.hashCode());
		BufferedImage im = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		g.setColor(new Color(0xF2F2F2));
		g.fillRect(0, 0, 120, 44);
		g.setStroke(new BasicStroke(1.5f));
		for (int i = 0; i < 5; i++) {
			g.setColor(new Color(rnd.nextInt(0xFFFFFF)));
			g.drawLine(rnd.nextInt(120), rnd.nextInt(44), rnd.nextInt(120), rnd.nextInt(44));
		}
		try {
			g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
			for (int i = 0; i < text.length(); i++) {
				g.setColor(new Color(rnd.nextInt(0x80), rnd.nextInt(0x80), 0x40 + rnd.nextInt(0x80)));
				g.drawString(String.valueOf(text.charAt(i)), 10 + i * 26, 32 + rnd.nextInt(6) - 3);
			}
		} catch (Throwable noFonts) {
			// no fonts on this host: the image keeps its noise, the text is still in the log
		}
		g.dispose();
		return png(im);
	}

	static boolean isImage(byte[] data) {
		try {
			return ImageIO.read(new ByteArrayInputStream(data)) != null;
		} catch (IOException e) {
			return false;
		}
	}

	/** A small installable-looking package (a zip) standing for the release of the given version. */
	static byte[] apk(String version) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bos)) {
			zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
			zip.write(("Manifest-Version: 1.0\nVersion: " + version + "\n").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			byte[] dex = new byte[1 << 20]; // the size of a small app, so that a download takes a while
			new Random(version.hashCode()).nextBytes(dex);
			zip.putNextEntry(new ZipEntry("classes.dex"));
			zip.write(dex);
			zip.closeEntry();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bos.toByteArray();
	}

	static String md5(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String type(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".png")) return "image/png";
		if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
		if (n.endsWith(".gif")) return "image/gif";
		if (n.endsWith(".webp")) return "image/webp";
		if (n.endsWith(".mp4")) return "video/mp4";
		if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
		return "application/octet-stream";
	}

	private static byte[] png(BufferedImage im) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			ImageIO.write(im, "png", bos);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bos.toByteArray();
	}
}
