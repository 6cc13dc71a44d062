/*
 * Edits the settings of the shared TrailManager: a path width slider, a style button that cycles
 * through styles, up to five palette rows, and Add, Clear All, Defaults and Done buttons. Each
 * palette row has an enable toggle, a weight slider and a remove button. Every control writes
 * straight to the manager. Remove, Clear All, Defaults and shift-scroll then rerun m_7856_, which
 * builds the widgets again from the manager's current state. m_88315_ recomputes the same 320x240
 * panel and the 25-pixel row spacing to draw block icons and names beside the rows, so layout
 * numbers must change in both methods together.
 */
package com.seltador.client.gui;

import com.seltador.manager.TrailManager;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

public class TrailSettingsScreen extends Screen {
    private final TrailManager manager;
    private AbstractSliderButton widthSlider;
    private Button styleButton;

    public TrailSettingsScreen() {
        super(Component.m_237113_("Trail Settings"));
        // The manager is fetched once, and every lambda below writes to this same instance.
        this.manager = TrailManager.getInstance();
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        m_169413_();

        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;

        int panelWidth = 320;
        int panelHeight = 240;
        int startX = centerX - panelWidth / 2;
        int startY = centerY - panelHeight / 2;

        // A slider position v maps to width 1 + (int)(v * 19), so 0 gives 1 and 1.0 gives 20. The
        // initial position (width - 1) / 19.0 inverts that mapping.
        widthSlider = new AbstractSliderButton(startX + 10, startY + 40, 150, 20,
                Component.m_237113_("Width: " + manager.getPathWidth()),
                (manager.getPathWidth() - 1) / 19.0) {
            @Override
            protected void m_5695_() {
                // This override only relabels the slider, while the one below writes to the
                // manager. Both must use the same formula or the label and the stored width will
                // disagree.
                int width = 1 + (int) (this.f_93577_ * 19);
                this.m_93666_(Component.m_237113_("Width: " + width));
            }

            @Override
            protected void m_5697_() {
                int width = 1 + (int) (this.f_93577_ * 19);
                manager.setPathWidth(width);
            }
        };
        m_142416_(widthSlider);

        styleButton = Button.m_253074_(
                        Component.m_237113_("Style: " + manager.getPathStyle().name),
                        btn -> cycleStyle()
                )
                .m_252987_(startX + 170, startY + 40, 140, 20)
                .m_253136_();
        m_142416_(styleButton);

        int y = startY + 80;
        List<TrailManager.PathBlock> palette = manager.getPalette();

        // At most five rows are built even if the palette is longer, and m_88315_ uses the same
        // cap.
        for (int i = 0; i < palette.size() && i < 5; i++) {
            final int index = i;
            TrailManager.PathBlock pb = palette.get(i);

            // These final copies let each lambda keep its own row's index and y position.
            final int currentY = y;

            Button enableButton = Button.m_253074_(
                            Component.m_237113_(pb.enabled ? "✓" : "✗"),
                            btn -> {
                                // The palette is re-read after the toggle and the index is checked
                                // against its current size before reading the entry back.
                                manager.toggleBlockEnabled(index);
                                List<TrailManager.PathBlock> currentPalette = manager.getPalette();
                                if (index < currentPalette.size()) {
                                    boolean isEnabled = currentPalette.get(index).enabled;
                                    btn.m_93666_(Component.m_237113_(isEnabled ? "✓" : "✗"));

                                    // The matching weight slider is found only by its exact
                                    // position (startX + 35, currentY). If that slider's x or row
                                    // y changes, this lookup must change too, or the toggle will
                                    // stop updating f_93623_.
                                    for (GuiEventListener child : this.m_6702_()) {
                                        if (child instanceof AbstractSliderButton slider) {
                                            if (slider.m_252754_() == startX + 35 && slider.m_252907_() == currentY) {
                                                slider.f_93623_ = isEnabled;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                    )
                    .m_252987_(startX + 10, y, 20, 20)
                    .m_253136_();
            m_142416_(enableButton);

            AbstractSliderButton weightSlider = new AbstractSliderButton(
                    startX + 35, y, 100, 20,
                    Component.m_237113_(String.format("%.0f%%", pb.weight * 100)),
                    pb.weight) {
                @Override
                protected void m_5695_() {
                    this.m_93666_(Component.m_237113_(String.format("%.0f%%", this.f_93577_ * 100)));
                }

                @Override
                protected void m_5697_() {
                    manager.setBlockWeight(index, (float) this.f_93577_);
                }
            };
            // f_93623_ starts from the entry's enabled flag, and the toggle above updates it when
            // clicked.
            weightSlider.f_93623_ = pb.enabled;
            m_142416_(weightSlider);

            Button removeButton = Button.m_253074_(
                            Component.m_237113_("X"),
                            btn -> {
                                // Every lambda holds the index it was built with, so after a
                                // removal all rows are rebuilt to bring each index back in line
                                // with the manager's list.
                                manager.removeFromPalette(index);
                                m_7856_();
                            }
                    )
                    .m_252987_(startX + 140, y, 20, 20)
                    .m_253136_();
            m_142416_(removeButton);

            y += 25;
        }

        // The Add button appears only when fewer than five entries exist. Its y follows the rows:
        // with 2 entries it sits at startY + 135, 5 pixels below where a third row would start.
        if (palette.size() < 5) {
            Button addButton = Button.m_253074_(
                            Component.m_237113_("+ Add Block"),
                            btn -> {
                                this.f_96541_.m_91152_(new BlockPickerScreen(this));
                            }
                    )
                    .m_252987_(centerX - 50, startY + 85 + palette.size() * 25, 100, 20)
                    .m_253136_();
            m_142416_(addButton);
        }

        Button clearButton = Button.m_253074_(
                        Component.m_237113_("Clear All"),
                        btn -> {
                            manager.clearPalette();
                            m_7856_();
                        }
                )
                .m_252987_(startX + 10, startY + panelHeight - 30, 60, 20)
                .m_253136_();
        m_142416_(clearButton);

        Button resetButton = Button.m_253074_(
                        Component.m_237113_("Defaults"),
                        btn -> resetDefaults()
                )
                .m_252987_(startX + 80, startY + panelHeight - 30, 60, 20)
                .m_253136_();
        m_142416_(resetButton);

        Button doneButton = Button.m_253074_(
                        Component.m_237113_("Done"),
                        btn -> m_7379_()
                )
                .m_252987_(startX + panelWidth - 60, startY + panelHeight - 30, 50, 20)
                .m_253136_();
        m_142416_(doneButton);
    }

    private void cycleStyle() {
        TrailManager.PathStyle[] styles = TrailManager.PathStyle.values();
        int current = manager.getPathStyle().ordinal();
        // The modulo wraps the last style back to the first.
        manager.setPathStyle(styles[(current + 1) % styles.length]);
        styleButton.m_93666_(Component.m_237113_("Style: " + manager.getPathStyle().name));
    }

    private void resetDefaults() {
        // The palette is cleared first, so the three defaults replace it rather than being
        // appended. Their weights 0.5, 0.3 and 0.2 sum to 1.0. The widgets are rebuilt at the end
        // so the sliders and labels show the new values.
        manager.clearPalette();
        manager.addToPaletteWithWeight(Blocks.f_152481_, 0.5f);
        manager.addToPaletteWithWeight(Blocks.f_50546_, 0.3f);
        manager.addToPaletteWithWeight(Blocks.f_49994_, 0.2f);
        manager.setPathWidth(3);
        manager.setPathStyle(TrailManager.PathStyle.RANDOM);
        m_7856_();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        this.m_280273_(graphics);

        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;
        int panelWidth = 320;
        int panelHeight = 240;
        int startX = centerX - panelWidth / 2;
        int startY = centerY - panelHeight / 2;

        // This geometry has to match m_7856_ so the fill and border frame the widgets built there.
        graphics.m_280509_(startX, startY, startX + panelWidth, startY + panelHeight, 0xCC000000);
        graphics.m_280637_(startX, startY, panelWidth, panelHeight, 0xFF8B4513);

        graphics.m_280653_(this.f_96547_, Component.m_237113_("TRAIL SETTINGS").m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD),
                centerX, startY + 10, 0xFFFFFF);

        graphics.m_280430_(this.f_96547_, Component.m_237113_("Path Configuration:").m_130940_(ChatFormatting.YELLOW),
                startX + 10, startY + 28, 0xFFFFFF);
        graphics.m_280430_(this.f_96547_, Component.m_237113_("Block Palette:").m_130940_(ChatFormatting.YELLOW),
                startX + 10, startY + 68, 0xFFFFFF);

        int y = startY + 80;
        List<TrailManager.PathBlock> palette = manager.getPalette();
        for (int i = 0; i < palette.size() && i < 5; i++) {
            TrailManager.PathBlock pb = palette.get(i);
            ItemStack stack = new ItemStack(pb.block);
            // The icon and name are drawn to the right of each row's remove button, which ends at
            // startX + 160. Disabled entries are drawn in grey.
            graphics.m_280480_(stack, startX + 165, y + 2);

            String blockName = pb.block.m_49954_().getString();
            // Long names are cut to 17 characters plus "...", so a 25-character name becomes 20
            // characters.
            if (blockName.length() > 20) {
                blockName = blockName.substring(0, 17) + "...";
            }
            graphics.m_280488_(this.f_96547_, blockName, startX + 185, y + 5,
                    pb.enabled ? 0xFFFFFF : 0x808080);

            y += 25;
        }

        super.m_88315_(graphics, mouseX, mouseY, delta);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double scrollDelta) {
        // When m_96638_ is true, each scroll event changes the width by exactly one step whatever
        // its size, and the rebuild makes the slider show the new value. Otherwise the event goes
        // to super.
        if (this.m_96638_()) {
            manager.adjustWidth(scrollDelta > 0 ? 1 : -1);
            m_7856_();
            return true;
        }
        return super.m_6050_(mouseX, mouseY, scrollDelta);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
