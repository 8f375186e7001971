// Stand-in for Fabric Loader's ClientModInitializer, not Fabric Loader's code.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
