/*
 * A JUNG modal mouse with two plugin sets: picking (picking plus optional animated picking) and
 * transforming (translating, rotating, shearing). It switches between them by removing and adding
 * plugins. Boolean flags decide which plugins of the active set are installed; each setter stores
 * its flag and calls refresh, which rebuilds the current set, so the change takes effect at once.
 * pickingMode records which set is active. The lock and multi-selection flags are handed to the
 * picking plugin each time it is installed.
 */
package eu.solvorio.snazer.reactionsGraph.graphView;

import edu.uci.ics.jung.visualization.control.AnimatedPickingGraphMousePlugin;
import edu.uci.ics.jung.visualization.control.DefaultModalGraphMouse;
import edu.uci.ics.jung.visualization.control.RotatingGraphMousePlugin;
import edu.uci.ics.jung.visualization.control.ShearingGraphMousePlugin;
import edu.uci.ics.jung.visualization.control.TranslatingGraphMousePlugin;

import java.awt.event.InputEvent;

class DefaultModalGraphMouse2 extends DefaultModalGraphMouse implements Cloneable {

    protected boolean pickingEnabled = true;
    protected boolean animatedPickingEnabled = true;
    protected boolean locked = false;
    protected boolean multiSelection = true;
    protected boolean translatingEnabled = true;
    protected boolean rotatingEnabled = true;
    protected boolean shearingEnabled = true;

    /**
     * True in picking and info modes, false in transforming mode. refresh reads only this flag, so
     * a refresh after info mode installs the full picking set, including animated picking.
     */
    protected boolean pickingMode = true;
    
    @SuppressWarnings("unchecked")
	public DefaultModalGraphMouse2() {
		super();
		// No mode method ever adds a scaling plugin, and the overridden loadPlugins never creates
		// one.
		this.scalingPlugin = null;
		// loadPlugins ran in the super constructor, before the flags above were set.
		refresh();
    }

    @SuppressWarnings("unchecked")
	protected void loadPlugins() {
        // Must be a PickingGraphMousePlugin2, because the mode methods cast pickingPlugin to that
        // type.
        pickingPlugin = new PickingGraphMousePlugin2();
        animatedPickingPlugin = new AnimatedPickingGraphMousePlugin();
        // Bound to button 1, so a left-button drag pans the view while transforming mode is
        // active.
        translatingPlugin = new TranslatingGraphMousePlugin(InputEvent.BUTTON1_MASK);
        rotatingPlugin = new RotatingGraphMousePlugin();
        shearingPlugin = new ShearingGraphMousePlugin(); 
        
        this.setPickingMode();
    }
    
    @SuppressWarnings("unchecked")
	protected void setPickingMode() {
    	// Transform plugins are removed first, so they never stay installed alongside the picking
    	// ones.
    	pickingMode = true;
    	this.remove(translatingPlugin);
        this.remove(rotatingPlugin);
        this.remove(shearingPlugin); 

    	// Lock and multi-selection are pushed again on each install, so the plugin always matches
    	// the current flags.
    	if (this.isPickingEnabled()) {
	        this.add(pickingPlugin);
	        ((PickingGraphMousePlugin2)pickingPlugin).setLocked(this.locked);
	        ((PickingGraphMousePlugin2)pickingPlugin).setMultiSelection(multiSelection);
    	} else {
    		this.remove(pickingPlugin);
    	}
    	
    	if (this.isAnimatedPickingEnabled()) {
    		this.add(animatedPickingPlugin);
    	} else {
    		this.remove(animatedPickingPlugin);
    	}
    }
    
    @SuppressWarnings("unchecked")
	protected void setInfoMode() {
    	// Same as picking mode except that animated picking is always removed, whatever its flag.
    	pickingMode = true;
    	this.remove(translatingPlugin);
        this.remove(rotatingPlugin);
        this.remove(shearingPlugin); 
        this.remove(animatedPickingPlugin);

    	if (this.isPickingEnabled()) {
	        this.add(pickingPlugin);
	        ((PickingGraphMousePlugin2)pickingPlugin).setLocked(this.locked);
	        ((PickingGraphMousePlugin2)pickingPlugin).setMultiSelection(multiSelection);
    	} else {
    		this.remove(pickingPlugin);
    	}
    }
    
    @SuppressWarnings("unchecked")
	protected void setTransformingMode() {
    	// Picking plugins are taken out before the transform plugins go in, so a drag is handled
    	// by one set only.
    	pickingMode = false;
 
    	this.remove(pickingPlugin);
    	this.remove(animatedPickingPlugin);
    	
    	if (this.isTranslatingEnabled()) {
    		this.add(translatingPlugin);
    	} else {
    		this.remove(translatingPlugin);
    	}
    	
    	if (this.isRotatingEnabled()) {
    		this.add(rotatingPlugin);
    	} else {
    		this.remove(rotatingPlugin);
    	}
    	
    	if (this.isShearingEnabled()) {
    		this.add(shearingPlugin);
    	} else {
    		this.remove(shearingPlugin);
    	}
    }
    
    /**
     * Reapplies the active set using the current flags; every setter ends here.
     */
    public void refresh() {
    	if (pickingMode)
    		setPickingMode();
    	else
    		setTransformingMode();
    }
    
    public boolean isPickingEnabled() {
		return pickingEnabled;
	}

	public void setPickingEnabled(boolean pickingEnabled) {
		this.pickingEnabled = pickingEnabled;
		this.refresh();
	}

	public boolean isLocked() {
		return locked;
	}

	/**
	 * The plugin receives the value only when picking mode runs with picking enabled. In
	 * transforming mode it is stored until picking mode is entered again.
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
		this.refresh();
	}
	
	public boolean isMultiSelection() {
		return multiSelection;
	}

	public void setMultiSelection(boolean multiSelection) {
		this.multiSelection = multiSelection;
		this.refresh();
	}
	
	public boolean isAnimatedPickingEnabled() {
		return animatedPickingEnabled;
	}

	public void setAnimatedPickingEnabled(boolean animatedPickingEnabled) {
		this.animatedPickingEnabled = animatedPickingEnabled;
		this.refresh();
	}
	
	public boolean isTranslatingEnabled() {
		return translatingEnabled;
	}

	public void setTranslatingEnabled(boolean translatingEnabled) {
		this.translatingEnabled = translatingEnabled;
		this.refresh();
	}

	public boolean isRotatingEnabled() {
		return rotatingEnabled;
	}

	public void setRotatingEnabled(boolean rotatingEnabled) {
		this.rotatingEnabled = rotatingEnabled;
		this.refresh();
	}

	public boolean isShearingEnabled() {
		return shearingEnabled;
	}

	public void setShearingEnabled(boolean shearingEnabled) {
		this.shearingEnabled = shearingEnabled;
		this.refresh();
	}
	
	public boolean isPickingMode() {
		return pickingMode;
	}
	
	public boolean isTransformingMode() {
		return !pickingMode;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
    	return super.clone();
    }
}
