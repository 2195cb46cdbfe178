/*
 * Single-method action contract, run by calling execute.
 */
package app.move;

public interface Command {

     public void execute();
}
