// Part of the stand-in server (stubs/, plays the host): a console line that a stand-in mod adds, such as SGJourney's "dial".
package standin;

public interface ConsoleCommand {
    void run(StandInServer host, String args);
}
