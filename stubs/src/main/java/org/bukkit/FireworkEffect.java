/* Stand-in for the Bukkit API (Minecraft server 1.8): org.bukkit.FireworkEffect with its Builder and
 * Type. */
package org.bukkit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FireworkEffect {

    public enum Type {
        BALL,
        BALL_LARGE,
        STAR,
        BURST,
        CREEPER
    }

    public static final class Builder {
        private boolean flicker;
        /**
         * No builder method sets this, so every effect built here has trail false; Bukkit's
         * Builder has trail(boolean).
         */
        private boolean trail;
        private final List<Color> colors = new ArrayList<Color>();
        private final List<Color> fadeColors = new ArrayList<Color>();
        private Type type = Type.BALL;

        Builder() {
        }

        public Builder with(Type type) {
            this.type = type;
            return this;
        }

        public Builder flicker(boolean flicker) {
            this.flicker = flicker;
            return this;
        }

        /**
         * A null colour is added as is; Bukkit's Builder rejects null with
         * IllegalArgumentException.
         */
        public Builder withColor(Color color) {
            colors.add(color);
            return this;
        }

        public Builder withColor(Color... colors) {
            Collections.addAll(this.colors, colors);
            return this;
        }

        /**
         * An element that is not a Color fails with ClassCastException here; Bukkit throws
         * IllegalArgumentException.
         */
        public Builder withColor(Iterable<?> colors) {
            for (Object color : colors) {
                this.colors.add((Color) color);
            }
            return this;
        }

        public Builder withFade(Color color) {
            fadeColors.add(color);
            return this;
        }

        public Builder withFade(Color... colors) {
            Collections.addAll(fadeColors, colors);
            return this;
        }

        public Builder withFade(Iterable<?> colors) {
            for (Object color : colors) {
                fadeColors.add((Color) color);
            }
            return this;
        }

        public FireworkEffect build() {
            if (colors.isEmpty()) {
                throw new IllegalStateException("Cannot make a firework effect without any colours");
            }
            return new FireworkEffect(flicker, trail, colors, fadeColors, type);
        }
    }

    private final boolean flicker;
    private final boolean trail;
    private final List<Color> colors;
    private final List<Color> fadeColors;
    private final Type type;

    FireworkEffect(boolean flicker, boolean trail, List<Color> colors, List<Color> fadeColors, Type type) {
        this.flicker = flicker;
        this.trail = trail;
        this.colors = Collections.unmodifiableList(new ArrayList<Color>(colors));
        this.fadeColors = Collections.unmodifiableList(new ArrayList<Color>(fadeColors));
        this.type = type;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Type getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FireworkEffect)) {
            return false;
        }
        FireworkEffect that = (FireworkEffect) o;
        return flicker == that.flicker && trail == that.trail && type == that.type && colors.equals(that.colors)
                && fadeColors.equals(that.fadeColors);
    }

    @Override
    public int hashCode() {
        return colors.hashCode() * 31 + fadeColors.hashCode() + type.hashCode() + (flicker ? 1 : 0) + (trail ? 2 : 0);
    }

    @Override
    public String toString() {
        return "FireworkEffect{type=" + type + ", colors=" + colors + ", fade=" + fadeColors + ", flicker=" + flicker
                + ", trail=" + trail + "}";
    }
}
