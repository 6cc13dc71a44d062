// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names plus a few to try its jobs on, each
// registered under its vanilla id, and the member lists of the block tags the mod asks about.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class Blocks {
    /**
     * The tag members are fixed sets filled in by the static block below, not loaded from data
     * packs as in Minecraft, and they hold only blocks defined in this class.
     */
    private static final Map<ResourceLocation, Set<Block>> TAGS = new HashMap<>();

    public static final Block f_50016_ = register("air", new Block(air()));
    public static final Block f_50069_ = register("stone", new Block(solid()));
    public static final Block f_50122_ = register("granite", new Block(solid()));
    public static final Block f_50228_ = register("diorite", new Block(solid()));
    public static final Block f_50334_ = register("andesite", new Block(solid()));
    /**
     * Minecraft's grass block, like its podzol and mycelium, has a snowy property; here it is a
     * plain block with a single state.
     */
    public static final Block f_50440_ = register("grass_block", new Block(solid()));
    public static final Block f_50493_ = register("dirt", new Block(solid()));
    public static final Block f_50546_ = register("coarse_dirt", new Block(solid()));
    public static final Block f_50599_ = register("podzol", new Block(solid()));
    public static final Block f_50652_ = register("cobblestone", new Block(solid()));
    public static final Block f_50705_ = register("oak_planks", new Block(solid()));
    public static final Block f_50752_ = register("bedrock", new Block(solid()));
    public static final Block f_49992_ = register("sand", new Block(solid()));
    public static final Block f_49993_ = register("red_sand", new Block(solid()));
    public static final Block f_49994_ = register("gravel", new Block(solid()));
    public static final Block OAK_LOG = register("oak_log", new RotatedPillarBlock(solid()));
    public static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock(solid().noOcclusion()));
    public static final Block GLASS = register("glass", new Block(solid().noOcclusion()));
    public static final Block f_50062_ = register("sandstone", new Block(solid()));
    public static final Block f_50034_ = register("grass", new BushBlock(plant().replaceable()));
    public static final Block f_50035_ = register("fern", new BushBlock(plant().replaceable()));
    public static final Block f_50036_ = register("dead_bush", new BushBlock(plant().replaceable()));
    public static final Block f_50037_ = register("seagrass", new BushBlock(plant().replaceable()));
    public static final Block f_50038_ = register("tall_seagrass", new DoublePlantBlock(plant().replaceable()));
    public static final Block f_50111_ = register("dandelion", new BushBlock(plant()));
    public static final Block f_50112_ = register("poppy", new BushBlock(plant()));
    public static final Block f_50113_ = register("blue_orchid", new BushBlock(plant()));
    public static final Block f_50114_ = register("allium", new BushBlock(plant()));
    public static final Block f_50115_ = register("azure_bluet", new BushBlock(plant()));
    public static final Block f_50116_ = register("red_tulip", new BushBlock(plant()));
    public static final Block f_50117_ = register("orange_tulip", new BushBlock(plant()));
    public static final Block f_50118_ = register("white_tulip", new BushBlock(plant()));
    public static final Block f_50119_ = register("pink_tulip", new BushBlock(plant()));
    public static final Block f_50120_ = register("oxeye_daisy", new BushBlock(plant()));
    public static final Block f_50121_ = register("cornflower", new BushBlock(plant()));
    public static final Block f_50071_ = register("lily_of_the_valley", new BushBlock(plant()));
    public static final Block OAK_STAIRS = register("oak_stairs", new StairBlock(solid()));
    /**
     * Here snow is a plain block with one state, whereas Minecraft's snow is a layer block with a
     * layers property from 1 to 8.
     */
    public static final Block f_50125_ = register("snow", new Block(solid().replaceable()));
    public static final Block f_50127_ = register("snow_block", new Block(solid()));
    public static final Block f_50129_ = register("clay", new Block(solid()));
    /**
     * There is no age property here; Minecraft's sugar cane carries an age from 0 to 15.
     */
    public static final Block f_50130_ = register("sugar_cane", new Block(plant()));
    public static final Block f_50222_ = register("stone_bricks", new Block(solid()));
    public static final Block f_50191_ = register("vine", new Block(plant().replaceable()));
    public static final Block f_50195_ = register("mycelium", new Block(solid()));
    public static final Block f_50375_ = register("barrier", new Block(solid().noOcclusion()));
    public static final Block f_50352_ = register("terracotta", new Block(solid()));
    public static final Block f_50354_ = register("packed_ice", new Block(solid()));
    public static final Block f_50359_ = register("tall_grass", new DoublePlantBlock(plant().replaceable()));
    public static final Block f_50360_ = register("large_fern", new DoublePlantBlock(plant().replaceable()));
    public static final Block f_50394_ = register("red_sandstone", new Block(solid()));
    public static final Block f_152481_ = register("dirt_path", new Block(solid()));
    public static final Block f_50454_ = register("structure_void", new Block(plant().replaceable()));
    public static final Block f_50626_ = register("void_air", new Block(air()));
    public static final Block f_50627_ = register("cave_air", new Block(air()));
    public static final Block STONE_STAIRS = register("stone_stairs", new StairBlock(solid()));
    public static final Block f_50677_ = register("structure_block", new Block(solid()));
    public static final Block f_152543_ = register("moss_carpet", new Block(solid()));
    public static final Block f_152545_ = register("big_dripleaf", new Block(solid()));
    public static final Block f_152547_ = register("small_dripleaf", new DoublePlantBlock(plant()));
    public static final Block f_152550_ = register("deepslate", new RotatedPillarBlock(solid()));

    static {
        tag("dirt", f_50493_, f_50440_, f_50599_, f_50546_, f_50195_);
        tag("flowers", f_50111_, f_50112_, f_50113_, f_50114_, f_50115_, f_50116_, f_50117_, f_50118_,
                f_50119_, f_50120_, f_50121_, f_50071_);
        // This tag is left empty here, though Minecraft's tall_flowers tag has members such as
        // sunflower and peony.
        tag("tall_flowers");
        tag("replaceable", f_50016_, f_50034_, f_50035_, f_50036_, f_50037_, f_50038_, f_50125_, f_50191_,
                f_50359_, f_50360_, f_50454_, f_50626_, f_50627_);
        tag("replaceable_by_trees", OAK_LEAVES, f_50034_, f_50035_, f_50036_, f_50191_, f_50359_, f_50360_,
                f_50037_, f_50038_);
        // Every block gets its item once all blocks exist (Items reads them from the block registry).
        Items.bootstrap();
    }

    /** Loads this class: registers the vanilla blocks (and then their items). */
    public static void bootstrap() {
    }

    public static boolean isInTag(Block block, TagKey<Block> tag) {
        Set<Block> members = TAGS.get(tag.location());
        return members != null && members.contains(block);
    }

    private static Block register(String id, Block block) {
        BuiltInRegistries.f_256975_.register(new ResourceLocation("minecraft", id), block);
        return block;
    }

    private static void tag(String id, Block... members) {
        TAGS.put(new ResourceLocation("minecraft", id), new HashSet<>(Set.of(members)));
    }

    private static Properties solid() {
        return Properties.of();
    }

    /** No collision, so never occluding (plants, vines, structure void). */
    private static Properties plant() {
        return Properties.of().noCollission();
    }

    private static Properties air() {
        return Properties.of().air().noCollission().replaceable();
    }
}
