// Stand-in for Forge's IKeyConflictContext: when a key mapping is active and what it conflicts with.
package net.minecraftforge.client.settings;

public interface IKeyConflictContext {
    boolean isActive();

    boolean conflicts(IKeyConflictContext other);
}
