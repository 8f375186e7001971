// Stand-in for Minecraft's DrawContext (intermediary class_332), not the game's code.
package net.minecraft;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import javax.imageio.ImageIO;
import org.joml.Matrix4f;

public class class_332 {
    private static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 10);
    private static final Map<class_2960, Optional<BufferedImage>> TEXTURES = new HashMap<>();

    private final class_310 client;
    private final Graphics2D graphics;
    private final class_4587 matrices = new class_4587();
    private final float[] shaderColor = {1F, 1F, 1F, 1F};

    public class_332(class_310 client, BufferedImage image) {
        this.client = client;
        this.graphics = image.createGraphics();
        this.graphics.setFont(FONT);
    }

    public class_4587 method_51448() {
        return matrices;
    }

    public void method_51422(float red, float green, float blue, float alpha) {
        shaderColor[0] = red;
        shaderColor[1] = green;
        shaderColor[2] = blue;
        shaderColor[3] = alpha;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        applyTransform();
        graphics.setColor(tint(color));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return x;
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (shadow) drawGlyphs(text, x + 1, y + 1, (color & 0xFCFCFC) >> 2 | color & 0xFF000000);
        drawGlyphs(text, x, y, color);
        return x + textRenderer.method_1727(text) + (shadow ? 1 : 0);
    }

    public int method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) {
        return method_51433(textRenderer, text.string(), x, y, color, shadow);
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        BufferedImage image = TEXTURES.computeIfAbsent(texture, class_332::load).orElse(null);
        if (image == null || width <= 0 || height <= 0) return;
        double sx = image.getWidth() / (double) textureWidth;
        double sy = image.getHeight() / (double) textureHeight;
        int srcX = (int) Math.round(u * sx), srcY = (int) Math.round(v * sy);
        int srcW = Math.min((int) Math.round(width * sx), image.getWidth() - srcX);
        int srcH = Math.min((int) Math.round(height * sy), image.getHeight() - srcY);
        if (srcW <= 0 || srcH <= 0) return;
        BufferedImage region = image.getSubimage(srcX, srcY, srcW, srcH);
        if (shaderColor[0] != 1F || shaderColor[1] != 1F || shaderColor[2] != 1F || shaderColor[3] != 1F) {
            BufferedImage copy = new BufferedImage(srcW, srcH, BufferedImage.TYPE_INT_ARGB);
            copy.createGraphics().drawImage(region, 0, 0, null);
            region = new RescaleOp(shaderColor.clone(), new float[4], null).filter(copy, null);
        }
        applyTransform();
        graphics.drawImage(region, x, y, width, height, null);
    }

    /**
     * Draws a gray box with the id's first letter in place of the item model the game renders.
     */
    public void method_51427(class_1799 stack, int x, int y) {
        if (stack == null || stack.method_7960()) return;
        String path = class_7923.field_41178.method_10221(stack.method_7909()).method_12832();
        method_25294(x, y, x + 16, y + 16, 0xFF8B8B8B);
        method_25294(x + 1, y + 1, x + 15, y + 15, 0xFF373737);
        method_51433(client.field_1772, path.isEmpty() ? "?" : path.substring(0, 1).toUpperCase(), x + 5, y + 4, 0xFFFFFFFF, false);
    }

    /**
     * Draws with Java's monospaced font, one character per six-pixel cell, not with the game's
     * font.
     */
    private void drawGlyphs(String text, int x, int y, int color) {
        applyTransform();
        graphics.setColor(tint(color));
        for (int i = 0; i < text.length(); i++) {
            graphics.drawString(String.valueOf(text.charAt(i)), x + i * class_327.CHAR_WIDTH, y + 8);
        }
    }

    /**
     * Keeps only the x and y terms and the translation of the matrix, dropping the depth the
     * game's renderer uses.
     */
    private void applyTransform() {
        Matrix4f m = matrices.currentMatrix();
        graphics.setTransform(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
        graphics.setComposite(AlphaComposite.SrcOver);
    }

    private Color tint(int color) {
        int a = Math.round((color >>> 24 & 0xFF) * shaderColor[3]);
        int r = Math.round((color >> 16 & 0xFF) * shaderColor[0]);
        int g = Math.round((color >> 8 & 0xFF) * shaderColor[1]);
        int b = Math.round((color & 0xFF) * shaderColor[2]);
        return new Color(r, g, b, a);
    }

    /**
     * A missing or unreadable texture is cached as empty and then draws nothing, whereas the game
     * shows its missing-texture pattern.
     */
    private static Optional<BufferedImage> load(class_2960 id) {
        String path = "assets/" + id.method_12836() + "/" + id.method_12832();
        try (InputStream in = class_332.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? Optional.empty() : Optional.ofNullable(ImageIO.read(in));
        } catch (IOException e) {
            return Optional.empty();
        }
    }
}
