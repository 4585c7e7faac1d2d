package app.game.rocket;

/**
 * Listens to the bar's skeleton animation state. Only event c reacts; the other callbacks do
 * nothing.
 */
public class RocketExitListener implements c.d.a.c_2.c_3 {

    public final RocketBar rocket;

    public RocketExitListener(RocketBar rocket) {
        this.rocket = rocket;
    }

    @Override
    public void a(c.d.a.c_2.f_2 type) {

    }

    @Override
    public void b(c.d.a.c_2.f_2 type) {

    }

    @Override
    public void d(c.d.a.c_2.f_2 type) {

    }

    @Override
    public void e(c.d.a.c_2.f_2 type) {

    }

    @Override
    public void f(c.d.a.c_2.f_2 type) {

    }

    @Override
    public void c(c.d.a.c_2.f_2 type, c.d.a.h_2 event) {
        // Runs onExit only when one is set and event.a.a equals "exit"; all other events are
        // ignored.
        if (rocket.onExit != null && event.a.a.equals("exit")) {
            rocket.onExit.run();
        }
    }
}
