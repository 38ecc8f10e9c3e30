package unnamed;

/** Type argument of the list adapters' click and favourite listeners; it carries nothing. */
public class AnimatedIcon {
}
