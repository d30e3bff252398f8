// Stand-in for the Flutter engine's activity binding, under the short name the plug-in uses.
package N;

/**
 * Empty, unlike Flutter's activity binding, which gives the activity.
 */
public interface d_2 {
}
