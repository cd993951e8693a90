/*
 * Supplies the Application wherever the graph needs a Context. Because the module takes that
 * instance in its constructor, the component's builder must be given one.
 */
package di;

import android.app.Application;
import android.content.Context;

import dagger.Module;
import dagger.Provides;

/**
 * Hands the application to the component's graph.
 */
@Module
public class AppModule {

    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    Context provideContext() {
        return application;
    }
}
