/*
 * Runs a background loop that every 50 ms reads three values from the source, cast to GameInput.
 * It stores them in two places: a pending queue that stops growing at 500, and a rolling window
 * holding the latest 500 samples. All updates happen under a static lock shared by every instance,
 * so other code reading the arrays needs that same lock to see them consistently.
 */
package app.sprite;

import app.graph.ClientContext;
import app.graph.GameInput;

public class SampleRecorder implements Runnable {

	public int	firstValues[] = new int[500];
	public int	secondValues[] = new int[500];
	public int	thirdValues[] = new int[500];
	public int	size = 0;

	public int	pendingFirst[] = new int[500];
	public int	pendingSecond[] = new int[500];
	public int	pendingThird[] = new int[500];
	public int	pendingCount;

	public ClientContext	source;
	public static Object	lock = new Object();

	public SampleRecorder(ClientContext client) {
		this.source = client;
	}

	@Override
	public void run() {

		while (true) {

			// An interrupt is printed and the loop carries on, so run never returns on its own.
			try { Thread.sleep(50L); } catch (InterruptedException e1) { e1.printStackTrace(); }

			synchronized (lock) {

				// add new value to queue of pending samples
				if ((this.pendingCount < 500)) {
					// The source must be a GameInput, or this cast throws ClassCastException.
					this.pendingFirst[this.pendingCount] = ((GameInput) (this.source)).firstValue;
					this.pendingSecond[this.pendingCount] = ((GameInput) (this.source)).secondValue;
					this.pendingThird[this.pendingCount] = ((GameInput) (this.source)).thirdValue;
					this.pendingCount += 1;
				}

				// move arrays to make space in primary sample arrays
				if (this.size >= 500) {
					for (int i = 0; i < (this.size - 1); i += 1) {
						this.firstValues[i] = this.firstValues[i + 1];
						this.secondValues[i] = this.secondValues[i + 1];
						this.thirdValues[i] = this.thirdValues[i + 1];
					}
					this.size -= 1;
				}

				// store current values in primary sample arrays
				int i = this.size;
				this.firstValues[i] = ((GameInput) (this.source)).firstValue;
				this.secondValues[i] = ((GameInput) (this.source)).secondValue;
				this.thirdValues[i] = ((GameInput) (this.source)).thirdValue;
				this.size = (i + 1);

			}

		}

	}

}
