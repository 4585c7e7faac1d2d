/*
 * Component holding a step count starting at zero and an index starting at -1.
 */
package app.effects.component;

public class StepComponent extends ActorComponent {
    public int     count = 0;
    public int     index = -1;
}
