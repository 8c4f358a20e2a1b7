/*
 * Forwards each run to its MessageTextView's revealNext, letting that step be posted.
 */
package view;

final class TextRevealRunnable implements Runnable {
	final MessageTextView owner;

	TextRevealRunnable(MessageTextView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.revealNext();
	}
}
