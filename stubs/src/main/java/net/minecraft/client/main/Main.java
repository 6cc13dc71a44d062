// Stand-in for Minecraft's client entry point: boots the stand-in game and drives it from console commands.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ScreenDriver;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.FrameRecord;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.lwjgl.glfw.GLFW;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

/**
 * Minecraft's client entry point reads launch options and opens a window. This main instead boots
 * an in-process server, a client level and one player named Dev. It then runs each line read from
 * standard input as a command until quit or end of input.
 */
public class Main {
    private static Minecraft mc;
    private static Main current;
    private final MinecraftServer server;
    private final ServerLevel serverLevel;
    private final ClientLevel clientLevel;
    private final ServerPlayer serverPlayer;
    private final LocalPlayer player;
    private int rightClickDelay;
    private boolean shift, ctrl, stopped;

    private Main() {
        if (mc == null) { mc = new Minecraft(); ModLoader.loadMods(); }
        server = new MinecraftServer(new File("."));
        ServerLifecycleHooks.setCurrentServer(server);
        serverLevel = server.overworld();
        clientLevel = new ClientLevel();
        serverLevel.setClientMirror(clientLevel);
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        UUID uuid = UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes(StandardCharsets.UTF_8));
        serverPlayer = new ServerPlayer(server, serverLevel, "Dev", uuid);
        player = new LocalPlayer(clientLevel, "Dev", uuid);
        for (Entity e : players()) { e.setPos(0.5, 64, 0.5); e.setYRot(0); e.setXRot(0); }
        mc.f_91073_ = clientLevel;
        mc.f_91074_ = player;
        server.getPlayerList().addPlayer(serverPlayer);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(serverPlayer));
        SimpleChannel.flushAll();
    }

    /** Boots a fresh game (the mod is loaded once per JVM); a previous game still running is stopped first. */
    public static Main start() {
        if (current != null && !current.stopped) current.quit();
        if (mc != null) {
            mc.m_91152_(null);
            InputConstants.setKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT, false);
            InputConstants.setKeyDown(GLFW.GLFW_KEY_LEFT_CONTROL, false);
            List<KeyMapping> all = new ArrayList<>(mc.f_91066_.keyMappings);
            all.add(mc.f_91066_.f_92095_);
            all.add(mc.f_91066_.f_92096_);
            for (KeyMapping k : all) { k.setDown(false); while (k.m_90859_()) { } }
        }
        return current = new Main();
    }

    public static void main(String[] args) throws IOException {
        Main game = start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!game.stopped && (line = in.readLine()) != null) game.run(line);
        if (!game.stopped) game.quit();
        System.out.flush();
        System.exit(0);
    }

    public List<String> quit() {
        return run("quit");
    }

    /** Runs one console command; returns the lines printed meanwhile (they are printed to System.out too). */
    public List<String> run(String commandLine) {
        return capture(() -> {
            try {
                execute(commandLine.trim());
            } catch (BadArgs e) {
                System.out.println("Error: " + e.getMessage());
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
                e.printStackTrace();
            }
            SimpleChannel.flushAll();
            mc.runAllTasks();
        });
    }

    private static List<String> capture(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream tee = new PrintStream(new OutputStream() {
            public void write(int b) { bytes.write(b); out.write(b); }
            public void write(byte[] b, int off, int len) { bytes.write(b, off, len); out.write(b, off, len); }
            public void flush() { out.flush(); }
        }, true, StandardCharsets.UTF_8);
        System.setOut(tee);
        try {
            action.run();
        } finally {
            tee.flush();
            System.setOut(out);
        }
        String text = bytes.toString(StandardCharsets.UTF_8);
        List<String> lines = new ArrayList<>();
        if (!text.isEmpty()) for (String l : text.split("\r?\n")) lines.add(l);
        return lines;
    }

    private static class BadArgs extends RuntimeException {
        BadArgs(String message) { super(message); }
    }

    private void execute(String line) {
        if (line.isEmpty() || stopped) return;
        String[] a = line.split("\\s+");
        String rest = line.substring(a[0].length()).trim();
        try {
            switch (a[0]) {
                case "give" -> give(a);
                case "tp" -> {
                    need(a, 4, "tp <x> <y> <z>");
                    double x = num(a[1]), y = num(a[2]), z = num(a[3]);
                    for (Entity e : players()) e.setPos(x, y, z);
                    System.out.println("Teleported Dev to " + x + ", " + y + ", " + z);
                }
                case "lookat" -> {
                    need(a, 4, "lookat <x> <y> <z>");
                    Vec3 eye = player.m_146892_();
                    double dx = Integer.parseInt(a[1]) + 0.5 - eye.f_82479_;
                    double dy = Integer.parseInt(a[2]) + 0.5 - eye.f_82480_;
                    double dz = Integer.parseInt(a[3]) + 0.5 - eye.f_82481_;
                    face((float) Math.toDegrees(Math.atan2(-dx, dz)),
                            (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
                }
                case "look" -> { need(a, 3, "look <yaw> <pitch>"); face((float) num(a[1]), (float) num(a[2])); }
                case "sneak" -> {
                    shift = onOff(a, "sneak on|off");
                    InputConstants.setKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT, shift);
                    for (Entity e : players()) e.setShiftKeyDown(shift);
                    System.out.println("Sneaking " + a[1]);
                }
                case "ctrl" -> {
                    ctrl = onOff(a, "ctrl on|off");
                    InputConstants.setKeyDown(GLFW.GLFW_KEY_LEFT_CONTROL, ctrl);
                    System.out.println("Ctrl " + a[1]);
                }
                case "use" -> hold(mc.f_91066_.f_92095_, a, "use [ticks]");
                case "attack" -> hold(mc.f_91066_.f_92096_, a, "attack [ticks]");
                case "key" -> key(a);
                case "scroll" -> {
                    need(a, 2, "scroll <delta>");
                    if (mc.f_91080_ != null) throw new BadArgs("a screen is open (use wheel)");
                    // Only the Forge event is posted here, with the pointer fixed at 320,180.
                    // Unlike Minecraft's mouse handler, a scroll that is not cancelled never moves
                    // the selected hotbar slot.
                    MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(num(a[1]), 320, 180,
                            mc.f_91066_.f_92096_.m_90857_(), false, mc.f_91066_.f_92095_.m_90857_()));
                }
                case "tick" -> {
                    int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                    for (int i = 0; i < n; i++) tick();
                }
                case "setblock" -> {
                    need(a, 5, "setblock <x> <y> <z> <block>");
                    BlockState state = BlockState.parse(a[4]);
                    serverLevel.m_46597_(pos(a, 1), state);
                    System.out.println("Changed the block at " + a[1] + ", " + a[2] + ", " + a[3]);
                }
                case "fill" -> fill(a);
                case "show" -> show(a);
                case "screen" -> ScreenDriver.describe().forEach(System.out::println);
                case "click" -> { if (!ScreenDriver.click(rest)) throw new BadArgs(noScreen("no widget '" + rest + "'")); }
                case "mouse" -> { need(a, 3, "mouse <x> <y>"); noScreen(null); ScreenDriver.mouse(num(a[1]), num(a[2])); }
                case "wheel" -> { need(a, 2, "wheel <delta>"); noScreen(null); ScreenDriver.wheel(num(a[1])); }
                case "type" -> { if (!ScreenDriver.type(rest)) throw new BadArgs(noScreen("no text box")); }
                case "slider" -> {
                    int cut = rest.lastIndexOf(' ');
                    if (cut < 0) throw new BadArgs("usage: slider <text> <value 0..1>");
                    String text = rest.substring(0, cut).trim();
                    if (!ScreenDriver.slider(text, num(rest.substring(cut + 1)))) throw new BadArgs(noScreen("no slider '" + text + "'"));
                }
                case "hud" -> hud();
                case "render" -> render();
                case "tooltip" -> {
                    need(a, 2, "tooltip <item-id>");
                    for (Component c : new ItemStack(item(a[1])).getTooltipLines(player, TooltipFlag.NORMAL))
                        System.out.println(c.getString());
                }
                case "keys" -> {
                    for (KeyMapping k : mc.f_91066_.keyMappings)
                        System.out.println(tr(k.getName()) + " | " + tr(k.getCategory()) + " | " + keyName(k));
                }
                case "tab" -> tab();
                case "quit" -> {
                    MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(serverPlayer));
                    server.getPlayerList().remove(serverPlayer);
                    MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
                    stopped = true;
                }
                default -> System.out.println("Error: unknown command '" + a[0] + "'");
            }
        } catch (NumberFormatException e) {
            throw new BadArgs("not a number: " + e.getMessage());
        } catch (IllegalArgumentException e) {
            throw new BadArgs(e.getMessage());
        }
    }

    /** The message, or "no screen open" (thrown when message is null) if no screen is open. */
    private static String noScreen(String message) {
        if (mc.f_91080_ == null && message == null) throw new BadArgs("no screen open");
        return mc.f_91080_ == null ? "no screen open" : message;
    }

    private List<Entity> players() {
        return List.of(player, serverPlayer);
    }

    private static void need(String[] a, int n, String usage) {
        if (a.length != n) throw new BadArgs("usage: " + usage);
    }

    private static double num(String s) {
        return Double.parseDouble(s);
    }

    private static BlockPos pos(String[] a, int i) {
        return new BlockPos(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }

    private static boolean onOff(String[] a, String usage) {
        if (a.length != 2 || !(a[1].equals("on") || a[1].equals("off"))) throw new BadArgs("usage: " + usage);
        return a[1].equals("on");
    }

    private static Item item(String id) {
        ResourceLocation rl = new ResourceLocation(id);
        if (!BuiltInRegistries.ITEM.containsKey(rl)) throw new BadArgs("unknown item " + id);
        return BuiltInRegistries.ITEM.get(rl);
    }

    private static String tr(String key) {
        return Language.getInstance().getOrDefault(key);
    }

    private void face(float yaw, float pitch) {
        yaw += 0.0f; // no "-0.0"
        for (Entity e : players()) { e.setYRot(yaw); e.setXRot(pitch); }
        System.out.printf(Locale.ROOT, "Facing yaw %.1f pitch %.1f%n", yaw, pitch);
    }

    private void give(String[] a) {
        if (a.length < 2 || a.length > 3) throw new BadArgs("usage: give <item-id> [main|off|<slot 0-35>]");
        Item item = item(a[1]);
        boolean air = new ResourceLocation(a[1]).equals(new ResourceLocation("minecraft", "air"));
        String where = a.length > 2 ? a[2] : "main";
        int slot = switch (where) {
            case "main" -> player.m_150109_().selected;
            case "off" -> 40;
            default -> Integer.parseInt(where);
        };
        if (slot < 0 || slot > 35 && slot != 40) throw new BadArgs("slot must be main, off or 0-35");
        for (Player p : List.<Player>of(player, serverPlayer))
            p.m_150109_().setItem(slot, air ? ItemStack.EMPTY : new ItemStack(item));
        System.out.println(air ? "Emptied " + where : "Gave 1 [" + new ItemStack(item).getHoverName().getString() + "] to Dev (" + where + ")");
    }

    private void fill(String[] a) {
        need(a, 8, "fill <x1> <y1> <z1> <x2> <y2> <z2> <block>");
        BlockPos p1 = pos(a, 1), p2 = pos(a, 4);
        BlockState state = BlockState.parse(a[7]);
        int n = 0;
        for (BlockPos p : BlockPos.m_121940_(p1, p2)) { serverLevel.m_46597_(p.m_7949_(), state); n++; }
        System.out.println("Successfully filled " + n + " block(s)");
    }

    private void show(String[] a) {
        boolean client = a.length > 1 && a[1].equals("client");
        int o = client ? 1 : 0;
        need(a, 7 + o, "show [client] <x1> <y1> <z1> <x2> <y2> <z2>");
        Level level = client ? clientLevel : serverLevel;
        int n = 0;
        for (BlockPos p : BlockPos.m_121940_(pos(a, 1 + o), pos(a, 4 + o))) {
            BlockState s = level.m_8055_(p);
            if (s.m_60795_()) continue;
            System.out.println(p.m_123341_() + " " + p.m_123342_() + " " + p.m_123343_() + " " + s.describe());
            n++;
        }
        System.out.println(n + " blocks");
    }

    private void hud() {
        FrameRecord.begin();
        GuiGraphics graphics = new GuiGraphics(mc, mc.m_91269_().m_110104_());
        // No vanilla overlay draws anything here; only listeners of the Pre and Post events do. As
        // in Forge, Post is skipped when Pre was cancelled.
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
            if (!MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(mc.m_91268_(), graphics, 1.0f, overlay.type())))
                MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(mc.m_91268_(), graphics, 1.0f, overlay.type()));
        }
        FrameRecord.texts().forEach(System.out::println);
    }

    private void render() {
        FrameRecord.begin();
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.stages())
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), 1.0f, mc.f_91063_.m_109153_()));
        FrameRecord.renderLines().forEach(System.out::println);
        clientLevel.particleCounts().forEach((id, n) -> System.out.println("particles " + id + ": " + n));
    }

    private void tab() {
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            if (BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab).getNamespace().equals("minecraft")) continue;
            System.out.println(tab.getDisplayName().getString());
            for (ItemStack s : tab.buildContents()) System.out.println("  " + s.getHoverName().getString());
        }
    }

    /** The key's translated name, else its name's last part ("key.keyboard.page.up" -> "Page Up"). */
    private static String keyName(KeyMapping k) {
        String name = k.getKey().getName();
        if (!tr(name).equals(name)) return tr(name);
        StringBuilder shown = new StringBuilder();
        for (String w : name.replaceFirst("^key\\.(keyboard|mouse)\\.", "").split("\\."))
            shown.append(shown.length() > 0 ? " " : "").append(w.substring(0, 1).toUpperCase(Locale.ROOT)).append(w.substring(1));
        return shown.toString();
    }

    // ---- input, as Minecraft's mouse/keyboard handlers and handleKeybinds do ----

    private void hold(KeyMapping mapping, String[] a, String usage) {
        if (a.length > 2) throw new BadArgs("usage: " + usage);
        int ticks = a.length > 1 ? Integer.parseInt(a[1]) : 1;
        // As in Minecraft's mouse handler, the mapping is pressed only when no screen is open.
        // With a screen open the ticks still run but nothing is pressed. The finally releases it
        // even if a tick throws.
        if (mc.f_91080_ == null) { mapping.setDown(true); mapping.click(); }
        try {
            for (int i = 0; i < ticks; i++) tick();
        } finally {
            mapping.setDown(false);
        }
    }

    private static final Map<String, Integer> KEYS = Map.ofEntries(
            Map.entry("UP", GLFW.GLFW_KEY_UP), Map.entry("DOWN", GLFW.GLFW_KEY_DOWN),
            Map.entry("LEFT", GLFW.GLFW_KEY_LEFT), Map.entry("RIGHT", GLFW.GLFW_KEY_RIGHT),
            Map.entry("PAGE_UP", GLFW.GLFW_KEY_PAGE_UP), Map.entry("PAGE_DOWN", GLFW.GLFW_KEY_PAGE_DOWN),
            Map.entry("ENTER", GLFW.GLFW_KEY_ENTER), Map.entry("DELETE", GLFW.GLFW_KEY_DELETE),
            Map.entry("ESCAPE", GLFW.GLFW_KEY_ESCAPE), Map.entry("BACKSPACE", GLFW.GLFW_KEY_BACKSPACE),
            Map.entry("SPACE", GLFW.GLFW_KEY_SPACE), Map.entry("TAB", GLFW.GLFW_KEY_TAB));

    private static int keyCode(String name) {
        String n = name.toUpperCase(Locale.ROOT);
        if (n.startsWith("GLFW_KEY_")) n = n.substring(9);
        if (n.length() == 1 && n.charAt(0) >= 'A' && n.charAt(0) <= 'Z') return GLFW.GLFW_KEY_A + (n.charAt(0) - 'A');
        if (n.length() == 1 && n.charAt(0) >= '0' && n.charAt(0) <= '9') return GLFW.GLFW_KEY_0 + (n.charAt(0) - '0');
        Integer code = KEYS.get(n);
        if (code == null) throw new BadArgs("unknown key " + name);
        return code;
    }

    /**
     * Minecraft gets press and release as separate input, but here both events are posted before
     * the single tick. The mapping is never held down, so only its queued click reaches the tick.
     * With a screen open, the screen gets the key instead of the mappings.
     */
    private void key(String[] a) {
        need(a, 2, "key <KEY>");
        int key = keyCode(a[1]);
        int mods = (shift ? GLFW.GLFW_MOD_SHIFT : 0) | (ctrl ? GLFW.GLFW_MOD_CONTROL : 0);
        if (mc.f_91080_ != null) {
            ScreenDriver.keyPressed(key);
        } else {
            for (KeyMapping k : mc.f_91066_.keyMappings)
                if (k.getKey().getValue() == key && k.getKeyConflictContext().isActive()) k.click();
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, 0, GLFW.GLFW_PRESS, mods));
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, 0, GLFW.GLFW_RELEASE, mods));
        tick();
    }

    /**
     * Runs the client and server tick back to back on this thread, where Minecraft runs the
     * integrated server on its own thread. Whatever is left of 50 ms is slept: a 12 ms tick sleeps
     * 38 ms and a 60 ms tick sleeps not at all.
     */
    private void tick() {
        long start = System.nanoTime();
        mc.runAllTasks();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (rightClickDelay > 0) rightClickDelay--;
        if (mc.f_91080_ == null) {
            KeyMapping use = mc.f_91066_.f_92095_, attack = mc.f_91066_.f_92096_;
            while (attack.m_90859_()) startAttack();
            while (use.m_90859_()) startUseItem();
            // Holding use repeats every 4 ticks: with use held for 10 ticks, the item is used on
            // ticks 1, 5 and 9. Unlike Minecraft, no check stops this while the player is already
            // using an item.
            if (use.m_90857_() && rightClickDelay == 0) startUseItem();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
        server.tickServer();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        SimpleChannel.flushAll();
        long left = 50 - (System.nanoTime() - start) / 1_000_000;
        if (left > 0) {
            try { Thread.sleep(left); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
    }

    /**
     * Minecraft's version also lets the targeted block or entity react and works with an empty
     * hand. Here an empty hand is skipped and only the held item's own hooks run. They are called
     * directly on the client copy and then the server copy instead of through a packet.
     */
    private void startUseItem() {
        rightClickDelay = 4;
        for (InteractionHand hand : InteractionHand.values()) {
            if (MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(1, mc.f_91066_.f_92095_, hand)))
                return;
            ItemStack stack = player.m_21120_(hand);
            if (stack.m_41619_()) continue;
            HitResult hit = player.m_19907_(5.0, 0, false);
            if (hit.m_6662_() == HitResult.Type.BLOCK) {
                BlockHitResult bhit = (BlockHitResult) hit;
                InteractionResult r = stack.m_41720_().m_6225_(new UseOnContext(player, hand, bhit));
                ItemStack serverStack = serverPlayer.m_21120_(hand);
                if (!serverStack.m_41619_()) serverStack.m_41720_().m_6225_(new UseOnContext(serverPlayer, hand, bhit));
                if (r.consumesAction() || r == InteractionResult.FAIL) return;
            }
            InteractionResult r = stack.m_41720_().m_7203_(clientLevel, player, hand).getResult();
            ItemStack serverStack = serverPlayer.m_21120_(hand);
            if (!serverStack.m_41619_()) serverStack.m_41720_().m_7203_(serverLevel, serverPlayer, hand);
            if (r.consumesAction()) return;
        }
    }

    /**
     * Minecraft starts mining the block (at once only in creative) or hits an entity. This
     * replaces the block the ray reaches on the server level straight away and ignores entities.
     */
    private void startAttack() {
        if (MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(0, mc.f_91066_.f_92096_, InteractionHand.MAIN_HAND)))
            return;
        HitResult hit = player.m_19907_(5.0, 0, false);
        if (hit.m_6662_() == HitResult.Type.BLOCK)
            serverLevel.m_46597_(((BlockHitResult) hit).m_82425_(), Blocks.f_50016_.m_49966_());
    }
}
