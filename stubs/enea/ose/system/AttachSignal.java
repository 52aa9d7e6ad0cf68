/*
 * Stand-in for Enea OSE's Java signal API: what a process that attached to
 * another gets when that one ends; its sender is the ended process.
 */
package enea.ose.system;

public class AttachSignal extends InSignal {

	AttachSignal(OseProcess ended) {
		super(0);
		setSender(ended);
	}
}
