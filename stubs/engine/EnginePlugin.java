// Stand-in for the Flutter engine's plug-in interface: the engine attaches a plug-in to itself and detaches it.
package engine;

public interface EnginePlugin {
    void onAttachedToEngine(EngineBinding binding);

    void onDetachedFromEngine(EngineBinding binding);
}
