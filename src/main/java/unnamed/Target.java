package unnamed;

/**
 * The value a timed task resumes its continuation with.
 */
public class Target {
}
