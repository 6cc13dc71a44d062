// Stand-in for Minecraft's AbstractSliderButton: a 0..1 value set by clicking or dragging along it.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double f_93577_;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.f_93577_ = value;
    }

    protected abstract void m_5695_();

    protected abstract void m_5697_();

    @Override
    public void onClick(double mouseX, double mouseY) {
        setValueFromMouse(mouseX);
    }

    @Override
    protected void onDrag(double mouseX, double mouseY, double dragX, double dragY) {
        setValueFromMouse(mouseX);
    }

    private void setValueFromMouse(double mouseX) {
        // The 8 px handle: the value runs from 4 px inside the left edge to 4 px inside the right.
        setValue((mouseX - (m_252754_() + 4)) / (width - 8));
    }

    /** Sets the value (clamped to 0..1); applies it only if it changed, then refreshes the label. */
    public void setValue(double value) {
        double old = f_93577_;
        f_93577_ = Math.max(0.0, Math.min(1.0, value));
        if (old != f_93577_) {
            m_5697_();
        }
        m_5695_();
    }

    public double getValue() {
        return f_93577_;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderString(graphics, Minecraft.m_91087_().f_91062_);
    }
}
