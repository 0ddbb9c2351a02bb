package compaq.ui.FilterDisplayer;

/**
 * This one is to respond to the action by the user from the pop up list.
 */

public class PopTopAdapter {
	
	private Sentence targetSentence;
	
	private BottomPanel targetBottom;
	
	public void setTargetSentence(Sentence tS){
		targetSentence = tS;
	}
	
	public Sentence getTargetSentence(){
		return targetSentence;
	}
	
	public BottomPanel getTargetBottom() {
		return targetBottom;
	}

	public void setTargetBottom(BottomPanel bp) {
		targetBottom = bp;
	}
	
	/**
	 * The sentence text is updated before the bottom panel redraws, so the redraw shows it. Both
	 * targets must be set first.
	 */
	public void changeBottom() {
		targetSentence.changeHotLink();
		targetBottom.draw();
	}
}
