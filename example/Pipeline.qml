<?xml version="1.0" encoding="UTF-8"?>
<!-- Example model: a producer sends packets through a two-stage channel to a consumer, which acknowledges them. -->
<Repository>
  <Project Name="Demo">
    <Component Name="Pipeline">
      <DTD><DTDModule Name="BOOL"/><DTDModule Name="Types"/></DTD>
      <Component Name="Producer">
        <Port Name="send" Direction="out" Type="Packet"/>
        <Port Name="ack" Direction="in" Type="Signal"/>
        <LocVariable Name="seq" Type="Int" InitValue="0"/>
        <LocVariable Name="waiting" Type="Bool" InitValue="False"/>
        <Automaton>
          <State Name="Ready" Initial="true"/>
          <State Name="Wait"/>
          <Transition Name="emit" Source="Ready" Destination="Wait" Pre="seq &lt; limit &amp;&amp; !waiting"
                      Output="send!Pkt(seq, Present)" Post="seq := inc(seq); waiting := True"/>
          <Transition Source="Wait" Destination="Ready" Input="ack?a" Pre="a = Present" Post="waiting := False"/>
        </Automaton>
      </Component>
      <Component Name="Channel">
        <Component Name="Relay">
          <Port Name="send" Direction="in" Type="Packet"/>
          <Port Name="mid" Direction="out" Type="Packet"/>
          <LocVariable Name="last" Type="Int" InitValue="0"/>
          <LocVariable Name="mode" Type="Mode" InitValue="Fast"/>
          <Automaton>
            <State Name="Idle" Initial="true"/>
            <Transition Name="relay" Source="Idle" Destination="Idle" Input="send?p"
                        Pre="num(p) &gt;= last" Output="mid!p" Post="last := num(p)"/>
          </Automaton>
        </Component>
        <Component Name="Filter">
          <Port Name="mid" Direction="in" Type="Packet"/>
          <Port Name="recv" Direction="out" Type="Packet"/>
          <Automaton>
            <State Name="Open" Initial="true"/>
            <Transition Source="Open" Destination="Open" Input="mid?q" Output="recv!q"/>
          </Automaton>
        </Component>
      </Component>
      <Component Name="Consumer">
        <Port Name="recv" Direction="in" Type="Packet"/>
        <Port Name="ack" Direction="out" Type="Signal"/>
        <LocVariable Name="count" Type="Int" InitValue="0"/>
        <Automaton>
          <State Name="Listen" Initial="true"/>
          <Transition Name="take" Source="Listen" Destination="Listen" Input="recv?r"
                      Pre="count &lt; limit &amp;&amp; count + 1 &lt;= max(count, 1) * 2"
                      Output="ack!Present" Post="count := count + 1"/>
        </Automaton>
      </Component>
    </Component>
  </Project>
</Repository>
