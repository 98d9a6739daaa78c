// Stand-in for FML's FMLClientSetupEvent: client setup; enqueued work runs on the main thread after the event.
package net.neoforged.fml.event.lifecycle;

import java.util.concurrent.*;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class FMLClientSetupEvent extends Event implements IModBusEvent {
    private final Executor mainThread;

    public FMLClientSetupEvent(Executor mainThread) {
        this.mainThread = mainThread;
    }

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        mainThread.execute(() -> {
            work.run(); // a failure propagates to the loader, which stops loading as FML does
            done.complete(null);
        });
        return done;
    }
}
