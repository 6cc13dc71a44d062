// Stand-in for Minecraft's client: the singleton holding the font, options, window, renderers,
// the client world and player, and the open screen.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;

import javax.annotation.Nullable;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;

public class Minecraft {
    private static Minecraft instance;

    public final Font f_91062_;
    public final GameRenderer f_91063_;
    public final Options f_91066_;
    @Nullable
    public ClientLevel f_91073_;
    @Nullable
    public LocalPlayer f_91074_;
    @Nullable
    public Screen f_91080_;

    private final Window window = new Window(640, 360);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final Thread gameThread;
    private final Queue<Runnable> pendingTasks = new ArrayDeque<>();
    private boolean runningTask;

    public Minecraft() {
        instance = this;
        this.gameThread = Thread.currentThread();
        this.f_91062_ = new Font();
        this.f_91066_ = new Options();
        this.f_91063_ = new GameRenderer(this);
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public void m_91152_(@Nullable Screen screen) {
        Screen old = this.f_91080_;
        if (old != null && screen != old) {
            old.removed();
        }
        this.f_91080_ = screen;
        if (screen != null) {
            KeyMapping.releaseAll();
            screen.init(this, window.m_85445_(), window.m_85446_());
        }
    }

    public Window m_91268_() {
        return window;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    /** A single-player game pauses while a pause screen is open. */
    public boolean isPaused() {
        return f_91080_ != null && f_91080_.m_7043_();
    }

    /** Runs the task now on the game thread, or queues it (other threads, or inside a running task). */
    public void execute(Runnable task) {
        if (Thread.currentThread() != gameThread || runningTask) {
            synchronized (pendingTasks) {
                pendingTasks.add(task);
            }
        } else {
            task.run();
        }
    }

    /** Runs the queued tasks, as the client loop does each frame. */
    public void runAllTasks() {
        while (true) {
            Runnable task;
            synchronized (pendingTasks) {
                task = pendingTasks.poll();
            }
            if (task == null) {
                return;
            }
            runningTask = true;
            try {
                task.run();
            } finally {
                runningTask = false;
            }
        }
    }
}
