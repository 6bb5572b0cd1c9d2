package zalvovo;

import java.util.ArrayList;

/*
 * One postcoordination axis of an entity and the entities allowed on it.
 */
public class PostcoordinationInfo {
    public String AxisName, AllowMultipleValues;
    public boolean RequiredPostcoordination;
    public ArrayList<LinearizationEntity> ScaleEntities = new ArrayList<>();
}
