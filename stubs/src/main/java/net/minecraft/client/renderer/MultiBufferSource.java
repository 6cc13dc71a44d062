// Stand-in for Minecraft's MultiBufferSource: the immediate buffer source records vertices per
// render type and hands each batch to FrameRecord when it is ended (drawn).
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Builder> building = new LinkedHashMap<>();
        private RenderType lastType;

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            // As the immediate source does: asking for another type draws the previous one first.
            if (lastType != null && lastType != type) {
                m_109912_(lastType);
            }
            lastType = type;
            return building.computeIfAbsent(type, t -> new Builder());
        }

        public void m_109912_(RenderType type) {
            Builder builder = building.remove(type);
            if (lastType == type) {
                lastType = null;
            }
            if (builder == null || builder.done.isEmpty()) {
                return;
            }
            // Vertices arrive camera-relative; the frame record keeps world positions.
            Vec3 camera = cameraPosition();
            List<double[]> world = new ArrayList<>();
            for (double[] v : builder.done) {
                world.add(new double[] {v[0] + camera.f_82479_, v[1] + camera.f_82480_, v[2] + camera.f_82481_});
            }
            FrameRecord.vertices(type.toString(), world);
        }

        public void endBatch() {
            for (RenderType type : new ArrayList<>(building.keySet())) {
                m_109912_(type);
            }
        }

        private static Vec3 cameraPosition() {
            Minecraft mc = Minecraft.m_91087_();
            return mc == null ? new Vec3(0, 0, 0) : mc.f_91063_.m_109153_().m_90583_();
        }
    }

    /** Collects finished vertices: position (x, y, z), colour (r, g, b, a) and normal (x, y, z). */
    final class Builder implements VertexConsumer {
        private final List<double[]> done = new ArrayList<>();
        private double[] current;

        @Override
        public VertexConsumer vertex(double x, double y, double z) {
            current = new double[] {x, y, z, 255, 255, 255, 255, 0, 0, 0};
            return this;
        }

        @Override
        public VertexConsumer color(int red, int green, int blue, int alpha) {
            current[3] = red;
            current[4] = green;
            current[5] = blue;
            current[6] = alpha;
            return this;
        }

        @Override
        public VertexConsumer m_5601_(float x, float y, float z) {
            current[7] = x;
            current[8] = y;
            current[9] = z;
            return this;
        }

        @Override
        public void m_5752_() {
            if (current == null) {
                throw new IllegalStateException("endVertex without a vertex");
            }
            done.add(current);
            current = null;
        }
    }
}
